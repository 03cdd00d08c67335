/*
 * Exposes a version-control revision number as the "vcsRevision" extension of the project applying
 * the plugin. The root project's checkout is asked for git's commit count on HEAD, then for svn's
 * last changed revision, and 1 is used if both fail.
 */
package cn.zalvolio.kdroid.vcs.revison

import java.io.ByteArrayOutputStream
import java.util.regex.Pattern

import org.codehaus.groovy.runtime.ProcessGroovyMethods
import org.gradle.api.Plugin
import org.gradle.api.Project

class VcsRevisionPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val rootProject = project.rootProject
        // Each applying project runs the commands again, always against the root project.
        val vcsRevision = getVcsRevision(rootProject)
        println("vcs-revision: $vcsRevision")
        project.extensions.add("vcsRevision", vcsRevision)
    }

    // Tries git first, then svn; falls back to 1 when neither works.
    private fun getVcsRevision(project: Project): Int {
        return try {
            getGitRevision(project)
        } catch (gitException: Exception) {
            try {
                getSvnRevision(project)
            } catch (svnException: Exception) {
                // Both messages are printed only when both tools fail.
                println(gitException.message)
                println(svnException.message)
                1
            }
        }
    }

    private fun getGitRevision(project: Project): Int {
        val gitRevisionCommand = "git rev-list HEAD --count"
        // Runs in the project directory, whatever the working directory of the JVM (a daemon's, say).
        val process = ProcessGroovyMethods.execute(gitRevisionCommand, null as Array<String>?, project.projectDir)
        // Only standard output is read, so a failing git leaves an empty string, which makes toInt
        // throw.
        val output = ProcessGroovyMethods.getText(process).trim()
        return try {
            // For example, "1234\n" trims to "1234" and gives 1234.
            output.toInt()
        } catch (e: Exception) {
            throw RuntimeException("unable to fetch git revision: $output")
        }
    }

    private fun getSvnRevision(project: Project): Int {
        val output = ByteArrayOutputStream()
        project.exec {
            it.executable = "svn"
            it.setArgs(listOf("info"))
            it.standardOutput = output
        }
        val pattern = Pattern.compile("(最后修改的版本:|Last Changed Rev:) (\\d+)")
        val outputText = output.toString()
        val matcher = pattern.matcher(outputText)
        return if (matcher.find()) {
            // The first match wins, and group 2 holds only the digits.
            matcher.group(2)!!.toInt()
        } else {
            throw RuntimeException("unable to fetch svn revision: $outputText")
        }
    }
}
