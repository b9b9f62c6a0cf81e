// Stand-in for the customer-service SDK's ProductDetail (com.qiyukf.unicorn.api): only the members
// this app calls; written for this project. The card keeps its title and note for the chat log.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    String title;
    String note;

    public static class Builder {

        private final ProductDetail mDetail = new ProductDetail();

        public Builder setTitle(String title) {
            mDetail.title = title;
            return this;
        }

        public Builder setPicture(String picture) {
            return this;
        }

        public Builder setNote(String note) {
            mDetail.note = note;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            return this;
        }

        public Builder setSendByUser(boolean sendByUser) {
            return this;
        }

        public ProductDetail build() {
            return mDetail;
        }
    }
}
