/*
 * Writes the page's entries to its list file: three comment lines, then one "file <absolute path>"
 * line per entry. Afterwards it sends 1284 and 1028 and clears busy.
 */
package com.cydalor.qvmerger.ui;

import java.io.FileNotFoundException;
import java.io.PrintStream;

final class SaveListTask implements Runnable {
    final CacheFilePage page;

    SaveListTask(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // With no entries or no listFile nothing is written. The redraw messages and the
        // busy reset still run.
        if(page.entries !=null&& page.listFile!=null){
            PrintStream out = null;
            try {
                // PrintStream(File) truncates an existing file. If the file cannot be opened, the
                // exception is caught and nothing is written.
                out = new PrintStream(page.listFile);
                out.println("#one line one file,like that:'file **file path**',and save this file with utf-8;\r\n");
                out.println("#每行一个缓冲文件，格式为：”file **文件完整路径**“；注意采用utf-8编码保存该文件\r\n");
                out.println("#file /home/user/cachefilename.***\r\n");
                for(int i=0; i< page.entries.size(); i++){
                    out.println("file " + page.entries.get(i).getAbsolutePath());
                }
            }catch(FileNotFoundException e){
            } finally {
                // out is null only when the constructor threw, so close runs only for a stream
                // that was opened.
                if (out != null) {
                    out.close();
                }
            }
        }
        page.activity.getHandler().sendEmptyMessage(1284);
        page.activity.getHandler().sendEmptyMessage(1028);
        page.busy = false;
    }
}
