/*
 * Builds a throwaway git repository with two empty commits, applies VcsRevisionPlugin to a Gradle
 * project rooted there, and expects the vcsRevision extension to hold 2, the commit count.
 */
package cn.zalvolio.kdroid.vcs.revison

import java.nio.file.Files
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class VcsRevisionPluginTest {

    @Test
    fun vcsRevisionIsTheCommitCountOfTheProjectsRepository() {
        // A repository of its own, apart from the one that the tests run in
        val dir = Files.createTempDirectory("repo").toFile()
        // The identity is passed with -c so commits succeed without any global git configuration.
        val git = listOf("git", "-c", "user.name=test", "-c", "user.email=test@localhost")
        for (args in listOf(listOf("init", "-q"), listOf("commit", "-q", "--allow-empty", "-m", "one"), listOf("commit", "-q", "--allow-empty", "-m", "two"))) {
            ProcessBuilder(git + args).directory(dir).inheritIO().start().waitFor()
        }
        val project = ProjectBuilder.builder().withProjectDir(dir).build()
        project.plugins.apply(VcsRevisionPlugin::class.java)
        assertEquals(2, project.extensions.getByName("vcsRevision"))
    }
}
