package com.example.app.domain.v2.haptic

/** The device's haptic feedback, handed to the post widgets. */
class HapticFeedback
