package ad.banner2;

/**
 * One of the helpers AdManager builds (AdManagerHolder's static initializer, no Context there).
 * Nothing is called on it, so it holds no state.
 */
public class AdSessionManager {
}
