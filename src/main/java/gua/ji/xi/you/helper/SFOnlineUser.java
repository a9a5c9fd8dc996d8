/*
 * Immutable record of one channel sign-in, set once in the constructor and read through getters.
 * SFPayManager copies its product code, channel id and channel user id into the login part of each
 * order request.
 */
package gua.ji.xi.you.helper;

/**
 * A player that the channel signed in.
 */
public class SFOnlineUser {
    private final long id;
    private final String channelId;
    private final String channelUserId;
    private final String userName;
    private final String token;
    private final String productCode;

    /**
     * The stub channel passes a running guest count as id and a random UUID as token.
     */
    public SFOnlineUser(long id, String channelId, String channelUserId, String userName,
            String token, String productCode) {
        this.id = id;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
        this.productCode = productCode;
    }

    public long getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getProductCode() {
        return productCode;
    }
}
