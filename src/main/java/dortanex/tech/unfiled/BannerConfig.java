package dortanex.tech.unfiled;

/**
 * Banner layout settings; nothing sets any yet, so a banner waterfall may hold null.
 */
public final class BannerConfig {
}
