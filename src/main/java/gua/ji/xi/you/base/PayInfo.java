/*
 * What a payment carries: the game's callback URL and info, and the unit price.
 */
package gua.ji.xi.you.base;

public class PayInfo {
    public String callbackUrl;
    public String callbackInfo;
    public int unitPrice;
}
