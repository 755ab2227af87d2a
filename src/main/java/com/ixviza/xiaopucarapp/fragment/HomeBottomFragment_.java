/*
 * Subclass that carries out HomeBottomFragment's annotations at runtime. onCreate injects the
 * preferences, the string and the module store before super.onCreate runs, and onCreateView
 * inflates the grid layout. onViewCreated makes the notifier call onViewChanged, which looks up
 * the six tiles, attaches their click handlers and finally calls init. findViewById reads from the
 * kept root view, so lookups work only between onCreateView and onDestroyView. Instances come from
 * builder(), which attaches any arguments.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HomeSmallModuleItem;
import com.ixviza.xiaopucarapp.db.ModuleDB_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeBottomFragment_
    extends HomeBottomFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier sends the registration inside init_ to it rather
        // than to whatever notifier was current; the previous one is put back afterwards so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are injected before super.onCreate, so they are already set when the
        // superclass lifecycle code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when there is no view yet or after onDestroyView, which is why
        // onViewChanged null-checks each tile.
        return (((contentView_) == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; otherwise the layout is inflated
        // without attaching, since the framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_home_bottom_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released and makes later lookups
        // return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        userInfo = new UserInfo_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is called here during onCreate, so the fragment must already be attached
        // when init_ runs.
        title_about = getActivity().getResources().getString(R.string.title_about);
        moduleDB = ModuleDB_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view tree exists, so the tile lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Tiles are looked up by id in no particular order; each listener below is tied to one id,
        // matching the @Click ids in the superclass.
        module02 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module02));
        module04 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module04));
        module03 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module03));
        module06 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module06));
        module01 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module01));
        module05 = ((HomeSmallModuleItem) hasViews.findViewById(R.id.module05));
        if (module03 != null) {
            module03.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.noticeClickHandle();
                }

            }
            );
        }
        if (module01 != null) {
            module01.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.floorIndexClickHandle();
                }

            }
            );
        }
        if (module06 != null) {
            module06.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.aboutVehicleClickHandle();
                }

            }
            );
        }
        if (module05 != null) {
            module05.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.costClickHandle();
                }

            }
            );
        }
        if (module04 != null) {
            module04.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.goToOfficeClickHandle();
                }

            }
            );
        }
        if (module02 != null) {
            module02.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBottomFragment_.this.questionClickHandle();
                }

            }
            );
        }
        // init runs last so every tile field is bound before it calls initData; a tile missing
        // from the layout would make it throw.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeBottomFragment_.FragmentBuilder_, HomeBottomFragment>
    {


        @Override
        public HomeBottomFragment build() {
            HomeBottomFragment_ fragment_ = new HomeBottomFragment_();
            // The builder's arguments are set before the fragment is returned, and so before it is
            // attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
