/*
 * Spinner callbacks: bind an adapter, set items, select a position, count the items.
 */
package app.spinner;

import java.util.List;

/**
 * Spinner のコールバックインターフェース。
 */
public interface SpinnerCallbacks
{
    void onBind(MultiCallbackAdapter adapter);
    void setItems(List items);
    void onSelect(int position);
    int getItemCount();
}
