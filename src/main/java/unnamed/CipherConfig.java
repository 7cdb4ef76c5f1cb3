package unnamed;

/** Marker type: only gives a public constructor its own signature; never read. */
public final class CipherConfig {
}
