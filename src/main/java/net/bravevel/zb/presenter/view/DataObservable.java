/*
 * An adapter-style list contract: presenters read or replace the data set, then call a notify
 * method so the display refreshes.
 */
package net.bravevel.zb.presenter.view;

import java.util.List;

public interface DataObservable<M> {

    List<M> getDataSet();

    void setDataSet(List<M> models);

    void notifyDataSetChanged();

    void notifyItemChanged(int index);

    void notifyItemChanged(int index, Object o);

    void notifyItemInserted(int position);

    void notifyItemMoved(int fromPostion, int toPosition);

    void notifyItemRemoved(int position);
}
