/*
 * Wraps jobtypes, a list of JobtypesBean entries, exposed through one getter.
 */
package com.zenviro.bean;

import java.util.List;

public class GetJobType {

    private List<JobtypesBean> jobtypes;

    public List<JobtypesBean> getJobtypes() {
        return jobtypes;
    }
}
