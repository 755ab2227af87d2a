/*
 * Gives typed access to the private "UserInfo" preferences file, with one reader per declared key
 * and a matching writer in the nested editor. Reads come from the outer helper, each with a
 * fallback for an unset key. Writes go through edit(), which returns an editor on the same
 * SharedPreferences; its field methods return the editor itself so calls can be chained. Reader
 * and editor name the same key strings, so a renamed key must change in both places or reads will
 * miss the stored value.
 */
package com.ixviza.xiaopucarapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserInfo_
    extends SharedPreferencesHelper
{


    public UserInfo_(Context context) {
        // Both the outer helper and every editor use this one private file, so values are visible
        // only to this app.
        super(context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE));
    }

    public UserInfoEditor_ edit() {
        return new UserInfoEditor_(getSharedPreferences());
    }

    public IntPrefField id() {
        // Reads -1 until an id has been stored, which keeps an unset id apart from a real id of 0.
        return intField("id", -1);
    }

    public StringPrefField phone() {
        // Each string field here falls back to the empty string when the key is unset.
        return stringField("phone", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField name() {
        return stringField("name", "");
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public BooleanPrefField allowPush() {
        // Unlike the other flags, allowPush reads true before anything is written, so push is on
        // by default.
        return booleanField("allowPush", true);
    }

    public BooleanPrefField bootstrap() {
        return booleanField("bootstrap", false);
    }

    public BooleanPrefField officeContent() {
        return booleanField("officeContent", false);
    }

    public StringPrefField version() {
        // Falls back to the text "-1" rather than an empty string, matching the declared default.
        return stringField("version", "-1");
    }

    public StringPrefField download() {
        return stringField("download", "");
    }

    public BooleanPrefField isNew() {
        return booleanField("isNew", false);
    }

    public BooleanPrefField isList() {
        return booleanField("isList", false);
    }

    public BooleanPrefField isBusiness() {
        return booleanField("isBusiness", false);
    }

    public IntPrefField module_id() {
        // Reads 0 when unset, even though the declaration gives no explicit default.
        return intField("module_id", 0);
    }

    /**
     * Editor whose field methods return typed setters that hand back this editor, so several keys
     * can be set in one chain before the changes are written.
     */
    public final static class UserInfoEditor_
        extends EditorHelper<UserInfoEditor_>
    {


        UserInfoEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * The key strings below repeat those used by the readers above, one for one.
         */
        public IntPrefEditorField<UserInfoEditor_> id() {
            return intField("id");
        }

        public StringPrefEditorField<UserInfoEditor_> phone() {
            return stringField("phone");
        }

        public StringPrefEditorField<UserInfoEditor_> email() {
            return stringField("email");
        }

        public StringPrefEditorField<UserInfoEditor_> name() {
            return stringField("name");
        }

        public StringPrefEditorField<UserInfoEditor_> token() {
            return stringField("token");
        }

        public BooleanPrefEditorField<UserInfoEditor_> allowPush() {
            return booleanField("allowPush");
        }

        public BooleanPrefEditorField<UserInfoEditor_> bootstrap() {
            return booleanField("bootstrap");
        }

        public BooleanPrefEditorField<UserInfoEditor_> officeContent() {
            return booleanField("officeContent");
        }

        public StringPrefEditorField<UserInfoEditor_> version() {
            return stringField("version");
        }

        public StringPrefEditorField<UserInfoEditor_> download() {
            return stringField("download");
        }

        public BooleanPrefEditorField<UserInfoEditor_> isNew() {
            return booleanField("isNew");
        }

        public BooleanPrefEditorField<UserInfoEditor_> isList() {
            return booleanField("isList");
        }

        public BooleanPrefEditorField<UserInfoEditor_> isBusiness() {
            return booleanField("isBusiness");
        }

        public IntPrefEditorField<UserInfoEditor_> module_id() {
            return intField("module_id");
        }
    }

}
