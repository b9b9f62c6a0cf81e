/*
 * Groups a mobile string with the user_list array of AccountBean records, both bound by their
 * field names.
 */
package com.renrotia.shop.xny.bean;

import java.util.List;

public class GetUserListBean extends BaseBean {
    public String mobile;
    public List<AccountBean> user_list;
}
