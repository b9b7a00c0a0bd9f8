/*
 * Fixes the item callback's model type to chat message entries.
 */
package net.bravevel.zb.adapter.callback;

import net.bravevel.zb.model.view.ChatViewModel;

public interface ChatAdapterCallback extends BaseAdapterCallback<ChatViewModel> {
}
