/*
 * Subclass that applies HomeTopFragment's annotations at runtime. Dependencies are injected in
 * onCreate and the top-grid layout is inflated in onCreateView. Once the view exists,
 * onViewChanged binds the six tiles, two text views and the row, gives every tile the same click
 * handler and calls init. The two @UiThread methods are overridden to post the superclass body to
 * a main-looper Handler, so network callbacks can call them from any thread.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HomeModuleItem;
import com.ixviza.xiaopucarapp.db.ModuleDB_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTopFragment_
    extends HomeTopFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper at construction, so posted work runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes the registration in init_ to this instance's notifier, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView; the tile null checks below rely on
        // this.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated unattached because the framework adds the returned view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.layout_home_top_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Released so the old hierarchy can be freed; findViewById returns null afterwards.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        userInfo = new UserInfo_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        moduleDB = ModuleDB_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view tree exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        module01 = ((HomeModuleItem) hasViews.findViewById(R.id.module01));
        module03 = ((HomeModuleItem) hasViews.findViewById(R.id.module03));
        module06 = ((HomeModuleItem) hasViews.findViewById(R.id.module06));
        textView10 = ((TextView) hasViews.findViewById(R.id.textView10));
        linearLayout2 = ((LinearLayout) hasViews.findViewById(R.id.linearLayout2));
        module02 = ((HomeModuleItem) hasViews.findViewById(R.id.module02));
        module04 = ((HomeModuleItem) hasViews.findViewById(R.id.module04));
        textView_line_number = ((TextView) hasViews.findViewById(R.id.textView_line_number));
        module05 = ((HomeModuleItem) hasViews.findViewById(R.id.module05));
        if (module01 != null) {
            module01.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All six tiles share moduleClickHandle; the tapped view itself tells it which
                    // module was chosen.
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        if (module02 != null) {
            module02.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        if (module03 != null) {
            module03.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        if (module04 != null) {
            module04.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        if (module05 != null) {
            module05.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        if (module06 != null) {
            module06.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeTopFragment_.this.moduleClickHandle(view);
                }

            }
            );
        }
        // Called after every field is bound, because init also starts the two count requests that
        // later write to these views.
        init();
    }

    @Override
    public void _updateWaitingNumber(final int num) {
        // Posting means the update runs later rather than inside this call; num is final so the
        // Runnable can capture it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calls the superclass body directly, bypassing this override, so the work is not
                // posted again.
                HomeTopFragment_.super._updateWaitingNumber(num);
            }

        }
        );
    }

    @Override
    public void _updateQueuesNumber() {
        // Queued the same way, so each tile re-reads its count from GlobalDataProvider on the UI
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HomeTopFragment_.super._updateQueuesNumber();
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeTopFragment_.FragmentBuilder_, HomeTopFragment>
    {


        @Override
        public HomeTopFragment build() {
            HomeTopFragment_ fragment_ = new HomeTopFragment_();
            // Builder arguments are applied before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
