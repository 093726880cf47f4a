package com.evretro.fusion_sdk_base.utils;

import android.text.SpannableStringBuilder;

/**
 * Styled text built by PrivacyDialogBuilder and shown in the privacy dialog's TextView.
 */
public class PrivacyText extends SpannableStringBuilder {
}
