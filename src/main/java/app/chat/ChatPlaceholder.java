package app.chat;

public class ChatPlaceholder {}
