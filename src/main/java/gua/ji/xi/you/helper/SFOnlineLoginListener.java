/*
 * Callbacks through which SFOnlineHelper reports login success, failure and logout.
 */
package gua.ji.xi.you.helper;

public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLoginFailed(String errorMessage, Object customParams);

    void onLogout(Object customParams);
}
