/*
 * Holds a user's login session settings: the login id, user name and password with auto-login and
 * remember-password flags, the user's name, type, parameters and menu, an access token with its
 * expiry, and two update codes for the organisation and personnel lists. Every value is a String
 * and is stored without conversion. The two constructors differ only in whether the two update
 * codes are set. There is no no-argument constructor, and the class is neither Serializable nor
 * annotated for Gson.
 */
package com.dorlarix.lbs.m.entity;

public class SpInfo {

    private String login_sysid;
    private String login_username;
    private String login_password;
    /**
     * Kept as a String, not a boolean, so its flag value is whatever text the caller stores.
     */
    private String login_auto;
    private String login_remeber_password;
    private String e_name;
    private String username;
    private String usertype;
    private String e_parameter;
    private String e_menu;
    private String token;
    /**
     * Stored as a String, so any duration arithmetic needs parsing first; nothing here checks it
     * against the current time.
     */
    private String expires_in;
    //组织机构更新code
    private String groupupdatecode;
    //人员机构更新code
    private String personnelupdatecode;

    /**
     * Leaves groupupdatecode and personnelupdatecode null; set them afterwards through their
     * setters, or use the fourteen-argument constructor instead.
     */
    public SpInfo(String login_sysid, String login_username, String login_password, String login_auto,
            String login_remeber_password, String e_name, String username, String usertype, String e_parameter,
            String e_menu, String token, String expires_in) {
        this.login_sysid = login_sysid;
        this.login_username = login_username;
        this.login_password = login_password;
        this.login_auto = login_auto;
        this.login_remeber_password = login_remeber_password;
        this.e_name = e_name;
        this.username = username;
        this.usertype = usertype;
        this.e_parameter = e_parameter;
        this.e_menu = e_menu;
        this.token = token;
        this.expires_in = expires_in;
    }

    /**
     * Same as the twelve-argument form plus the two update codes. Every parameter is a String, so
     * the compiler cannot catch two neighbouring arguments swapped at a call site.
     */
    public SpInfo(String login_sysid, String login_username, String login_password, String login_auto,
            String login_remeber_password, String e_name, String username, String usertype,
            String e_parameter, String e_menu, String token, String expires_in, String groupupdatecode,
            String personnelupdatecode) {
        this.login_sysid = login_sysid;
        this.login_username = login_username;
        this.login_password = login_password;
        this.login_auto = login_auto;
        this.login_remeber_password = login_remeber_password;
        this.e_name = e_name;
        this.username = username;
        this.usertype = usertype;
        this.e_parameter = e_parameter;
        this.e_menu = e_menu;
        this.token = token;
        this.expires_in = expires_in;
        this.groupupdatecode = groupupdatecode;
        this.personnelupdatecode = personnelupdatecode;
    }

    public String getLogin_sysid() {
        return login_sysid;
    }

    public void setLogin_sysid(String login_sysid) {
        this.login_sysid = login_sysid;
    }

    public String getLogin_username() {
        return login_username;
    }

    public void setLogin_username(String login_username) {
        this.login_username = login_username;
    }

    public String getLogin_password() {
        return login_password;
    }

    public void setLogin_password(String login_password) {
        this.login_password = login_password;
    }

    public String getLogin_auto() {
        return login_auto;
    }

    public void setLogin_auto(String login_auto) {
        this.login_auto = login_auto;
    }

    public String getLogin_remeber_password() {
        return login_remeber_password;
    }

    public void setLogin_remeber_password(String login_remeber_password) {
        this.login_remeber_password = login_remeber_password;
    }

    /**
     * The token is stored with no link to expires_in, and updating one never touches the other.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getE_parameter() {
        return e_parameter;
    }

    public void setE_parameter(String e_parameter) {
        this.e_parameter = e_parameter;
    }

    public String getE_menu() {
        return e_menu;
    }

    public void setE_menu(String e_menu) {
        this.e_menu = e_menu;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Covers only the twelve fields the shorter constructor sets; groupupdatecode and
     * personnelupdatecode do not appear, so read them through their getters when debugging.
     */
    @Override
    public String toString() {
        return "SpInfo [login_sysid=" + login_sysid + ", login_username=" + login_username
                + ", login_password=" + login_password + ", login_auto=" + login_auto
                + ", login_remeber_password=" + login_remeber_password + ", e_name=" + e_name
                + ", username=" + username + ", usertype=" + usertype + ", e_parameter="
                + e_parameter + ", e_menu=" + e_menu + ", token=" + token + ", expires_in="
                + expires_in + "]";
    }

    /**
     * Returns null if the object came from the twelve-argument constructor and the setter was
     * never called.
     */
    public String getGroupupdatecode() {
        return groupupdatecode;
    }

    public void setGroupupdatecode(String groupupdatecode) {
        this.groupupdatecode = groupupdatecode;
    }

    /**
     * Like groupupdatecode, this stays null unless set by the fourteen-argument constructor or the
     * setter.
     */
    public String getPersonnelupdatecode() {
        return personnelupdatecode;
    }

    public void setPersonnelupdatecode(String personnelupdatecode) {
        this.personnelupdatecode = personnelupdatecode;
    }

}
