// Stand-in for the customer-service SDK's ConsultSource (com.qiyukf.unicorn.api): only the members
// this app uses; written for this project.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public long faqGroupId;
    public boolean robotFirst;
    public String robotWelcomeMsgId;
    public long groupId;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
    }
}
