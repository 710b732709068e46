// Stand-in for TLM: client facts sent along with a chat message.
package com.github.tartaricacid.touhoulittlemaid.ai.manager.entity;

import java.util.List;

public record ChatClientInfo(String language, String name, List<String> description) {
}
