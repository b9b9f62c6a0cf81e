// Stand-in for the customer-service SDK's ProductDetail (com.qiyukf.unicorn.api): only the members
// this app calls; written for this project. No chat is opened, so the product card keeps nothing.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setPicture(String picture) {
            return this;
        }

        public Builder setNote(String note) {
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            return this;
        }

        public Builder setSendByUser(boolean sendByUser) {
            return this;
        }

        public ProductDetail build() {
            return new ProductDetail();
        }
    }
}
