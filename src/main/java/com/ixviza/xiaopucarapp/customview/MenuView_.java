/*
 * A menu view that inflates its layout once and then wires its child views to the inherited
 * handler methods. The constructor runs init_, which creates the UserInfo_ preference object and
 * registers this view with a private notifier. build, or the system, then calls onFinishInflate.
 * That call inflates the layout and fires the notifier, so onViewChanged looks up each child by
 * id, stores it in the inherited fields, attaches click listeners and finally calls init() once
 * every field is bound.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuView_
    extends MenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is added to this view only once even if the
     * method is called again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance, so notifications reach only the listeners registered during this
     * view's init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code never receives the system's onFinishInflate, so it is called here;
     * without it the children and listeners would not exist.
     */
    public static MenuView build(Context context) {
        MenuView_ instance = new MenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as children of this view before any lookup by id.
            inflate(getContext(), R.layout.layout_meun_view, this);
            // Runs onViewChanged synchronously, because init_ registered this view with this
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped for this instance's one only while registering, then
        // restored, so nesting with other views does not mix up listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        userInfo = new UserInfo_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before init() runs at the end, so init can use them. An id missing
        // from the layout leaves its field null.
        view_login = ((SimpleListItem) hasViews.findViewById(R.id.view_login));
        view_feedback = ((SimpleListItem) hasViews.findViewById(R.id.view_feedback));
        view_about = ((SimpleListItem) hasViews.findViewById(R.id.view_about));
        btnLogout = ((ImageView) hasViews.findViewById(R.id.imageView_logout));
        switch_button = ((ShSwitchView) hasViews.findViewById(R.id.switch_button));
        view_version = ((SimpleListItem) hasViews.findViewById(R.id.view_version));
        {
            View view = hasViews.findViewById(R.id.view_about);
            // Each listener is attached only when the id exists in the inflated layout. A missing
            // view is skipped instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MenuView_.this.loadAboutSoft();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.view_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MenuView_.this.feedbackClickHandle();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.view_version);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MenuView_.this.checkVersion();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.view_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MenuView_.this.loginClickHandle();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imageView_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MenuView_.this.logoutClickHandle();
                    }

                }
                );
            }
        }
        // Called last, after all fields and listeners are in place.
        init();
    }

}
