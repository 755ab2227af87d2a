/*
 * Base for the home-screen module tiles. Subclasses decide how a title and icon, and a queue
 * count, are shown, and this class layers convenience overloads on those two hooks.
 * initData(Module) records the module and its id, then shows its name and icon. The no-argument
 * updateQueuesNumber looks up the count in GlobalDataProvider by the module's remote id.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixviza.xiaopucarapp.GlobalDataProvider;
import com.ixviza.xiaopucarapp.model.Module;

public abstract class HomeModuleItem extends RelativeLayout {

    /**
     * Stays 0 until a Module is bound through initData(Module).
     */
    protected int moduleId = 0;
    protected Module module = null;

    public HomeModuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract public void initData(CharSequence title, int moduleIconRes);

    abstract public void updateQueuesNumber(int queuesNumber);

    /**
     * Shows the title and icon first, then the given count.
     */
    public void initData(CharSequence title, int moduleIconRes, int queuesNumber) {
        initData(title, moduleIconRes);
        updateQueuesNumber(queuesNumber);
    }

    public void initData(Module module) {
        this.moduleId = module.getId();
        this.module = module;
        initData(module.getName(), module.getIcon());
    }

    public void initData(Module module, boolean updateModuleQueuesNumber) {
        initData(module);
        if (updateModuleQueuesNumber) {
            updateQueuesNumber();
        }
    }

    public void updateQueuesNumber() {
        // Needs initData(Module) to have run first; module starts null, so an earlier call throws
        // NullPointerException.
        updateQueuesNumber(GlobalDataProvider.getModuleQueuesNumber(this.module.getRemoteId()));
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public Module getModule() {
        return this.module;
    }
}
