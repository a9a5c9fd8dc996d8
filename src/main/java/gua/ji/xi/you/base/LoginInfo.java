package gua.ji.xi.you.base;

/**
 * The signed-in player, as LoginMessage sends it to the order server.
 */
public class LoginInfo {
    public String app_id;
    public String sdk_id;
    public String sdk_user_id;
}
