// Stand-in for the Facebook SDK (not rebuilt): a failed dialog.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
