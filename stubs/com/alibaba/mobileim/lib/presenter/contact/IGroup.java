// Stand-in for the OpenIM SDK's contact group.
package com.alibaba.mobileim.lib.presenter.contact;

public interface IGroup {

    String getName();
}
