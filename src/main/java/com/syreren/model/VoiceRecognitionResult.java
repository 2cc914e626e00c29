package com.syreren.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the voice recognition service: a result code (0 when recognised), the
 * recognised text, a help text, the commands it matched and the phrases it offers instead.
 */
public class VoiceRecognitionResult {
    private int result;
    private String rawString;
    private String helpString;
    private List<VoiceRecognitionCommand> commands;
    private List<VoiceRecognitionAvailablePhrases> availablePhrases;

    public VoiceRecognitionResult() {
        commands = new ArrayList<VoiceRecognitionCommand>();
        availablePhrases = new ArrayList<VoiceRecognitionAvailablePhrases>();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    public String getHelpString() {
        return helpString;
    }

    public void setHelpString(String helpString) {
        this.helpString = helpString;
    }

    public List<VoiceRecognitionCommand> getCommands() {
        return commands;
    }

    public List<VoiceRecognitionAvailablePhrases> getAvailablePhrases() {
        return availablePhrases;
    }
}
