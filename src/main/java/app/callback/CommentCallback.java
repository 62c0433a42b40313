package app.callback;

/**
 * Reports the position of the row picked in a selection list; what follows is up to whoever
 * implements it.
 */
public interface CommentCallback {

    void onCommentRequested(int position);
}
