package app.music.player;

/**
 * Returns a new presenter on every call; nothing is cached.
 */
public final class PlayerFactory implements k.a.a {
    public static PreviewCardPresenter create() {
        return new PreviewCardPresenter();
    }
}
