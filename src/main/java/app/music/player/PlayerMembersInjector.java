package app.music.player;

import android.content.Context;

import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2;

/**
 * Each method writes one dependency straight into the presenter's field, with no checks.
 */
public final class PlayerMembersInjector implements h.a<PreviewCardPresenter> {
    public static void injectContext(PreviewCardPresenter playerPresenter, Context context) {
        playerPresenter.context = context;
    }

    public static void injectPreviewCardRepository(PreviewCardPresenter playerPresenter, PreviewCardRepository2 previewCardRepository) {
        playerPresenter.previewCardRepository = previewCardRepository;
    }
}
