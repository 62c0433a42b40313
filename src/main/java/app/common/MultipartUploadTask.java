/*
 * Background thread that POSTs text fields and image files as one multipart/form-data request and
 * reports the outcome to a Handler. run writes all params as text parts first, then each File as
 * an image part, then the closing boundary, and reads the whole response as JSON. A response whose
 * result field equals "0" sends message what 3 carrying msg. Any other result, or any exception
 * along the way, sends what 2 with a fixed failure text.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class MultipartUploadTask extends Thread {
    private final String url;
    /**
     * Keys and values are cast to String when written, so other types end in the failure message.
     */
    private final Map params;
    /**
     * Elements are cast to File; an empty or null list sends only the text parts.
     */
    private final ArrayList files;
    private final Handler handler;

    public MultipartUploadTask(String url, Map params, ArrayList files, Handler handler) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.handler = handler;
    }

    public void run() {
        HttpURLConnection connection = null;
        try {
            // A random UUID boundary makes it unlikely that the delimiter appears inside a field
            // value or file.
            String boundary = UUID.randomUUID().toString();
            URL requestUrl = new URL(this.url);
            connection = (HttpURLConnection)requestUrl.openConnection();
            // Only the read timeout is set, at 5000 ms; connecting uses the connection's default.
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);
            StringBuilder paramsBuilder = new StringBuilder();
            Iterator iterator = this.params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // Each field becomes one part: boundary line, three headers, blank line, value,
                // CRLF. For example, {city=x} yields "--<boundary>", a Content-Disposition header
                // with name="city", the text/plain and 8bit headers, an empty line, then "x".
                paramsBuilder.append("--");
                paramsBuilder.append(boundary);
                paramsBuilder.append("\r\n");
                paramsBuilder.append("Content-Disposition: form-data; name=\"" + (String)entry.getKey() + "\"" + "\r\n");
                paramsBuilder.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                paramsBuilder.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                paramsBuilder.append("\r\n");
                paramsBuilder.append((String)entry.getValue());
                paramsBuilder.append("\r\n");
            }

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(paramsBuilder.toString().getBytes());
            if(this.files != null && this.files.size() != 0) {
                for(int index = 0; index < this.files.size(); ++index) {
                    StringBuilder fileBuilder = new StringBuilder();
                    fileBuilder.append("--");
                    fileBuilder.append(boundary);
                    fileBuilder.append("\r\n");
                    // Parts are numbered from 1: with two files they are named img1 and img2, with
                    // filenames img1.jpg and img2.jpg, whatever the files' real names.
                    fileBuilder.append("Content-Disposition: form-data; name=\"img" + (index + 1) + "\" ; filename=\"img" + (index + 1) + ".jpg" + "\"" + "\r\n");
                    fileBuilder.append("Content-Type: image/jpeg; charset=" + "UTF-8" + "\r\n");
                    fileBuilder.append("\r\n");
                    outputStream.write(fileBuilder.toString().getBytes());
                    FileInputStream fileInput = new FileInputStream((File)this.files.get(index));
                    byte[] buffer = new byte[1024];

                    try {
                        while(true) {
                            int readCount = fileInput.read(buffer);
                            if(readCount == -1) {
                                // The CRLF after the file bytes ends the part before the next
                                // boundary.
                                outputStream.write("\r\n".getBytes());
                                paramsBuilder.append(fileBuilder + "\r\n");
                                break;
                            }

                            outputStream.write(buffer, 0, readCount);
                        }
                    } finally {
                        fileInput.close();
                    }
                }
            }

            // The trailing dashes mark the last boundary; without them the server sees an
            // unterminated body.
            outputStream.write(("--" + boundary + "--" + "\r\n").getBytes());
            outputStream.flush();
            if(connection.getResponseCode() == 200) {
            }

            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputReader);
            String response = "";

            // Lines are joined without separators, which JSON tolerates; the full text is parsed
            // only once the stream ends.
            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    outputStream.close();
                    connection.disconnect();
                    Message message = new Message();
                    JSONObject json = new JSONObject(response);
                    // A missing result or msg key makes JSONObject throw, which goes to the catch
                    // block and reports failure.
                    if(TextUtils.equals(json.getString("result"), "0")) {
                        message.what = 3;
                        message.obj = json.get("msg");
                    } else {
                        message.what = 2;
                        message.obj = "失败";
                    }

                    this.handler.sendMessage(message);
                    return;
                } else {
                    response = response + line;
                }
            }
        } catch (Exception e) {
            // Covers malformed URLs, network errors, bad casts, non-JSON bodies and error status
            // codes, which make getInputStream throw.
            Message message = new Message();
            message.what = 2;
            message.obj = "失败";
            this.handler.sendMessage(message);
            e.printStackTrace();
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
    }
}
