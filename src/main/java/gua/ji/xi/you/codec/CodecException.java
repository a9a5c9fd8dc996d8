/*
 * Checked failure a PacketFactory may raise; toString returns only its text field.
 */
package gua.ji.xi.you.codec;

public final class CodecException extends Exception {
    private String text;

    @Override
    public final String toString() {
        return text;
    }
}
