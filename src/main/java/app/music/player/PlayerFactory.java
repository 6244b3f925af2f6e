/*
 * Each get or create call returns a new PreviewCardPresenter from its no-argument constructor.
 */
package app.music.player;

public final class PlayerFactory implements javax.inject.Provider<PreviewCardPresenter> {
    public PreviewCardPresenter get() {
        return create();
    }

    public static PreviewCardPresenter create() {
        return new PreviewCardPresenter();
    }
}
