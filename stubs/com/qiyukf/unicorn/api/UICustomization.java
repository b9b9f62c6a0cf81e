// Stand-in for the customer-service SDK's UICustomization (com.qiyukf.unicorn.api): only the field
// this app sets; written for this project.
package com.qiyukf.unicorn.api;

public class UICustomization {

    public boolean titleCenter;
}
