package cn.zalvolio.kdroid.vcs.revison

import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class VcsRevisionPluginTest {

    @Test
    fun vcsRevisionIsTheCommitCountOfTheRepository() {
        val git = ProcessBuilder("git", "rev-list", "HEAD", "--count").start()
        val count = git.inputStream.bufferedReader().readText().trim().toInt()
        val project = ProjectBuilder.builder().build()
        project.plugins.apply(VcsRevisionPlugin::class.java)
        assertEquals(count, project.extensions.getByName("vcsRevision"))
    }
}
