// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

/**
 * Result of a query; called on the main thread. T is read from the subclass's type argument
 * (new FindListener&lt;PhotoDoc&gt;() {...}) to know which table to read.
 */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
