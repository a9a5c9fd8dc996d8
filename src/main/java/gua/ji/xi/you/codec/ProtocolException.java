/*
 * Decoding failure carrying a short code; toString returns just that text, with no class name, and
 * the no-argument form gives an empty string.
 */
package gua.ji.xi.you.codec;

public final class ProtocolException extends Exception {
    private String text;

    public ProtocolException(String message) {
        super(message);
        text = message;
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
        text = message;
    }

    public ProtocolException() {
        text = "";
    }

    @Override
    public final String toString() {
        return text;
    }
}
