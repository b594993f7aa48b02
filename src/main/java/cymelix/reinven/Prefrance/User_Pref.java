/*
 * Keeps the signed-in user's login state, profile fields and a few app settings in the private
 * "user_file" preferences file. One Editor, created in the constructor, is shared by every setter,
 * and each setter calls apply. Writes are therefore saved to disk in the background, while later
 * reads through the same preferences object already see them. Getters fall back to defaults: -1
 * for the user id, an empty string for most text, and null for the account name.
 */
package cymelix.reinven.Prefrance;

import android.content.Context;
import android.content.SharedPreferences;

public class User_Pref {
    Context context_;
    SharedPreferences shared;
    SharedPreferences.Editor edit;

    public User_Pref(Context cont) {
        this.context_ = cont;
        shared = context_.getSharedPreferences("user_file", Context.MODE_PRIVATE);
        edit = shared.edit();
    }

    public boolean isLogin() {
        return shared.getBoolean("is_login", false);
    }


    /**
     * Writes the same user_id key as set_profile, so whichever of the two runs last decides the
     * stored id.
     */
    public void set_login(int user_id, boolean login,String provider) {
        edit.putInt("user_id", user_id);
        edit.putBoolean("is_login", login);
        edit.putString("login_provider", provider);
        edit.apply();
    }

    public void set_profile(
      int user_id,
       String name,
       String email,
       String place,
       String gender,
       String age,
       String dob,
       String mobile,
       String profile_img) {


        edit.putInt("user_id", user_id);

        edit.putString("email", email);
        edit.putString("name", name);
        edit.putString("place", place);

        edit.putString("gender", gender);
        edit.putString("age", age);
        edit.putString("dob", dob);
        edit.putString("mobile",mobile);
        edit.putString("profile_img", profile_img);

        edit.apply();
    }

    public int get_userid() {
        return shared.getInt("user_id", -1);
    }

    public String get_email() {
        return shared.getString("email", "");
    }

    public String get_name() {
        return shared.getString("name", "");
    }

    public String get_place() {
        return shared.getString("place", "");
    }
    public String get_gender() {
        return shared.getString("gender", "");
    }
    public String get_age() {
        return shared.getString("age", "");
    }
    public String get_dob() {
        return shared.getString("dob", "");
    }
    public String get_mobile() {
        return shared.getString("mobile", "");
    }

    public String get_profile() {
        return shared.getString("profile_img","");
    }

    /**
     * Putting null for a string removes that key, so after this call get_name and the other
     * profile getters return "" and get_userid returns -1. It leaves is_login, login_provider,
     * gdrive_email, is_direct, book_name and version_no as they were.
     */
    public void removeall()
    {
        edit.putInt("user_id", -1);
        edit.putString("email", null);
        edit.putString("name", null);
        edit.putString("place", null);
        edit.putString("gender", null);
        edit.putString("age", null);
        edit.putString("dob", null);
        edit.putString("mobile",null);
        edit.putString("profile_img",null);
        edit.apply();
    }

    public String get_provider() {
        return shared.getString("login_provider", "");
    }

    public void setAccount(String accountName)
    {
        edit.putString("gdrive_email",accountName);
        edit.apply();
    }

    public String getAccount()
    {
        // Unlike the other text getters, this one returns null rather than "" when no account has
        // been saved.
        return shared.getString("gdrive_email",null);
    }

    public void open_direct(boolean b){
        edit.putBoolean("is_direct",b);
        edit.apply();
    }

    public boolean isOpen_direct(){
        return shared.getBoolean("is_direct",false);
    }


    public void book_name(String book)
    {
        edit.putString("book_name",book);
        edit.apply();
    }

    public String get_book_name() {
        return shared.getString("book_name", "");
    }

    public void version_no(String version)
    {
        edit.putString("version_no",version);
        edit.apply();
    }

    public String get_version_no() {
        // The fallback is the text "-1", not a number, so callers receive it as a string like any
        // stored version.
        return shared.getString("version_no", "-1");
    }


}
