// Stand-in for TLM: reads the AI skills from config/touhou_little_maid/skills/<name>/skill.md.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.skill;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraftforge.fml.loading.FMLPaths;

public final class SkillLoader {
    private SkillLoader() {
    }

    // skill name to skill text, read from the config folder on each call
    public static Map<String, String> getAllSkills() {
        Map<String, String> skills = new TreeMap<>();
        Path root = FMLPaths.CONFIGDIR.get().resolve("touhou_little_maid").resolve("skills");
        if (!Files.isDirectory(root)) {
            return skills;
        }
        try (Stream<Path> dirs = Files.list(root)) {
            for (Path dir : dirs.toList()) {
                Path file = dir.resolve("skill.md");
                if (Files.isRegularFile(file)) {
                    skills.put(dir.getFileName().toString(), Files.readString(file, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException ignored) {
        }
        return skills;
    }
}
