package uk.co.valroro.disciple.core.repository.precard

/** The link preview cards' repository, as the player's injector knows it. */
interface PreviewCardRepository2
