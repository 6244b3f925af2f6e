/*
 * Fills the context and previewCardRepository fields of a PreviewCardPresenter from two providers,
 * under Dagger's MembersInjector contract. injectMembers reads each provider once per call, so a
 * presenter gets whatever instances the providers return at that moment.
 */
package app.music.player;

import android.content.Context;

import javax.inject.Provider;

import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2;

public final class PlayerMembersInjector implements dagger.MembersInjector<PreviewCardPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<PreviewCardRepository2> previewCardRepositoryProvider;

    public PlayerMembersInjector(Provider<Context> contextProvider, Provider<PreviewCardRepository2> previewCardRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.previewCardRepositoryProvider = previewCardRepositoryProvider;
    }

    /**
     * The context is set before the repository. Each static setter can also be called on its own
     * with a value already at hand.
     */
    public void injectMembers(PreviewCardPresenter presenter) {
        injectContext(presenter, contextProvider.get());
        injectPreviewCardRepository(presenter, previewCardRepositoryProvider.get());
    }

    public static void injectContext(PreviewCardPresenter presenter, Context context) {
        presenter.context = context;
    }

    public static void injectPreviewCardRepository(PreviewCardPresenter presenter, PreviewCardRepository2 previewCardRepository) {
        presenter.previewCardRepository = previewCardRepository;
    }
}
