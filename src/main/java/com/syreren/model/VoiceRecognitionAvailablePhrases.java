package com.syreren.model;

/**
 * A phrase the voice recognition offers, and the type of button it stands for.
 */
public class VoiceRecognitionAvailablePhrases {
    private String text;
    private String buttonType;

    public VoiceRecognitionAvailablePhrases(String text, String buttonType) {
        this.text = text;
        this.buttonType = buttonType;
    }

    public String getText() {
        return text;
    }

    public String getButtonType() {
        return buttonType;
    }
}
