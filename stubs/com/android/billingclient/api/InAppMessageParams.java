// Stand-in for Play Billing (com.android.billingclient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class InAppMessageParams {

    public static final class InAppMessageCategoryId {
        public static final int UNKNOWN_IN_APP_MESSAGE_CATEGORY_ID = 0;
        public static final int TRANSACTIONAL = 2;

        private InAppMessageCategoryId() {
        }
    }

    public static final class Builder {
        private final List<Integer> categories = new ArrayList<>();

        Builder() {
        }

        public Builder addInAppMessageCategoryToShow(int categoryId) {
            categories.add(categoryId);
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams(new ArrayList<>(categories));
        }
    }

    private final List<Integer> categories;

    private InAppMessageParams(List<Integer> categories) {
        this.categories = categories;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Integer> getCategories() {
        return categories;
    }
}
