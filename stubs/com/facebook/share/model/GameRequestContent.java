// Stand-in for the Facebook SDK (game requests): the service is not reachable here.
package com.facebook.share.model;

/** The app fills a builder but never sends the request, so the builder keeps nothing. */
public final class GameRequestContent {
    private GameRequestContent() {
    }

    public enum ActionType {
        SEND,
        ASKFOR,
        TURN
    }

    public static final class Builder {
        public Builder setTo(String to) {
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            return this;
        }

        public Builder setObjectId(String objectId) {
            return this;
        }

        public Builder setMessage(String message) {
            return this;
        }
    }
}
