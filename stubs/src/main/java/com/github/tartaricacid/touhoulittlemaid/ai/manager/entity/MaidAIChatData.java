// Stand-in for TLM: per-maid AI chat state (character setting, history, site).
package com.github.tartaricacid.touhoulittlemaid.ai.manager.entity;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class MaidAIChatData {
    protected final EntityMaid maid;
    protected final List<ChatMessage> history = new ArrayList<>();
    private String setting;
    private LLMSite site = LLMSite.DEFAULT;

    public MaidAIChatData(EntityMaid maid) {
        this.maid = maid;
    }

    // the maid
    public EntityMaid getMaid() {
        return maid;
    }

    // character setting text, empty when none
    public Optional<String> getSetting() {
        return Optional.ofNullable(setting);
    }

    // sets the character setting text
    public void setSetting(String setting) {
        this.setting = setting;
    }

    // the site answering this maid
    public LLMSite getLLMSite() {
        return site;
    }

    // user and assistant messages so far
    public List<ChatMessage> getHistory() {
        return history;
    }
}
