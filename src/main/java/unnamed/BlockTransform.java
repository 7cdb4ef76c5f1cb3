/*
 * Declares a single call that reads an input block and writes an output block.
 */
package unnamed;

/**
 * One operation over the state that an implementation holds; the byte arrays are passed through.
 */
public interface BlockTransform {
    void processBlock(byte[] input, byte[] output);
}
