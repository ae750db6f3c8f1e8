/*
 * Measures round-trip time to each server by launching one IO coroutine per server, which runs the
 * system ping once with a 2-second timeout and reads the average from its summary line. Servers
 * are taken in slices of 20, but every job starts at once with no wait between slices. After a
 * fixed 2-second pause the runner cancels every job and passes the whole list to onDone, while
 * onResult fires per server from IO threads.
 */
package app.quality

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.min

object PingRunner {
    suspend fun runExec(
            servers: List<PingWrap>,
            onResult: ((PingWrap) -> Unit)?,
            onDone: ((List<PingWrap>) -> Unit)?
    ) {
        // Number of 20-server slices, rounded up: 45 servers give ceil(2.25) = 3 slices covering
        // 0–19, 20–39 and 40–44, and an empty list gives 0 and no jobs.
        var count = Math.ceil(servers.size / 20.0).toInt()

        val jobQueue = ArrayList<Job>()
        for (i in 0 until count) {
            for (server in servers.subList(i * 20, min((i + 1) * 20, servers.size))) {
                val job = GlobalScope.launch(Dispatchers.IO) {
                    val ip = server.ip
                    val pingCount = 1
                    val timeoutMs = 2 * 1000
                    var process: Process? = null
                    try {
                        val host = "$ip".trim()
                        // Only a non-blank host with no leading dash and no inner whitespace
                        // reaches ping. Otherwise process stays null and that server is neither
                        // updated nor reported.
                        if (host.isNotEmpty() && !host.startsWith("-") && host.none { it.isWhitespace() }) {
                            // ping's -W takes seconds
                            process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "$pingCount", "-W", "${timeoutMs / 1000}", host))
                        }
                    } catch (e: Exception) {
                    }
                    if (process != null) {
                        val iStream = process.inputStream
                        val buffer = StringBuffer()
                        buffer.append("InputStreamReader ")
                        buffer.append(":\n")
                        // Stays 5000 when no avg value is parsed from the output.
                        var delay = 5000
                        var reader: BufferedReader? = null
                        try {
                            reader = BufferedReader(InputStreamReader(iStream))
                            while (true) {
                                val line = reader.readLine() ?: break
                                if (line.contains("avg")) {
                                    // The search starts at index 20, past "rtt min/avg/max/mdev".
                                    // For "rtt min/avg/max/mdev = 12.3/45.6/78.9/1.2 ms", the
                                    // first "/" is at 27 and the next "." at 30, so the substring
                                    // is "45", the integer part of the average.
                                    val indexStart = line.indexOf("/", 20)
                                    val indexEnd = line.indexOf(".", indexStart)
                                    val avgValue = line.substring(indexStart + 1, indexEnd)

                                    if (TextUtils.isDigitsOnly(avgValue)) delay = avgValue.toInt()
                                }
                                buffer.append(line)
                                buffer.append("\n")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                iStream.close()
                                reader?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            process.destroy()
                        }
                        server.delay = delay
                        // Called on an IO thread, once per ping finished before the wait below
                        // cancels its job.
                        if (isActive) onResult?.invoke(server)
                    }
                }
                jobQueue.add(job)
            }
        }
        // This is a fixed wait, not a join. Jobs still running are cancelled next and skip
        // onResult, but cancellation does not interrupt their blocking read.
        delay(1000 * 2)

        val buffer = StringBuffer()
        servers.forEach {
            buffer.apply {
                append(it.ip)
                append("->")
                append(it.delay)
                append("\n")
            }
        }
        "测试完成：\n $buffer"

        jobQueue.forEach {
            it.cancel()
        }
        // The servers passed here carry whatever delay values the jobs had set by this point.
        onDone?.invoke(servers)
    }
}
