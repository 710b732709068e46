// Stand-in for TLM: a bauble behaviour bound to an item (every hook has a default).
package com.github.tartaricacid.touhoulittlemaid.api.bauble;

public interface IMaidBauble {
}
