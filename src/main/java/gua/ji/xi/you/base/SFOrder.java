/*
 * The order the order server made, which is then handed to the channel's pay call.
 */
package gua.ji.xi.you.base;

public class SFOrder {
    public String orderId;
}
