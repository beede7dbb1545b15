/*
 * Saves an in-progress practice paper to a file under the external cache path and lists those
 * files back as ExamRecord entries. saveToCache names the file from the public subjectId,
 * courseId, paperId, paperType and userId fields, then writes entries, count, title and extra.
 * loadFromCache reads those four values back in the same order and builds records from them and
 * from the file name. Reading goes through openCacheStream, which resolves only a fixed set of
 * classes.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.util;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.lib.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class PracticeCache
{
    public Context context;

    public ArrayList<QuestionItem> entries;
    public String paperType;
    public String paperId;
    public int count;
    public String subjectId;
    public String courseId;
    public String title;
    public String userId;
    public String extra;

    public PracticeCache( )
    {

    }

    public PracticeCache(Context context)
    {
        this.context = context;
    }

    public void saveToCache()
    {
        try
        {
            // The suffix is appended to the cache directory's path directly, so files land in a
            // sibling directory, not inside the cache directory.
            String path = context.getExternalCacheDir().getAbsolutePath() + "_chinaacc_temp";

            // For subjectId s1, courseId c2, paperId p3, paperType t and userId u, the file is
            // <cache>_chinaacc_temp/_s1/_c2/p3_t_u.
            File file = new File(path + "/" + "_" + subjectId + "/" + "_" + courseId + "/" + paperId + "_" + paperType + "_" + userId);
            if (file.exists())
            {
                file.delete();
            }

            FileUtil.createDirectory(file.getParent());
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            // If a write throws, the finally block closes the stream and deletes the partial file,
            // and an IOException then reaches the outer catch.
            boolean saved = false;
            try
            {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                // This order must match the reads in loadFromCache: list, int, then two strings.
                oos.writeObject(entries);
                oos.writeInt(count);
                oos.writeObject(title);
                oos.writeObject(extra);

                oos.close();
                saved = true;
            } finally
            {
                if (!saved)
                {
                    try { fos.close(); } catch (IOException ignored) { }
                    file.delete();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public List<ExamRecord> loadFromCache(String subjectId, String courseId)
    {
        List<ExamRecord> records = null;
        try
        {
            String path = context.getExternalCacheDir().getAbsolutePath() + "_chinaacc_temp";

            File dir = new File(path + "/" + "_" + subjectId + "/_" + courseId);
            // Returns null when the directory is missing, and an empty list when it holds no
            // files.
            if(!dir.exists() || !dir.isDirectory()) return records;

            records = new ArrayList<ExamRecord>();
            String[] fileNames = dir.list();
            for(String fn: fileNames)
            {
                // Only the first three underscore parts rebuild the path, so "a_b_c_d" opens
                // "a_b_c". A name with fewer parts throws outside the inner try, and the outer
                // catch ends the scan with the records gathered so far.
                String[] parts = fn.split("_");
                File file = new File(dir.getPath() + "/" + parts[0] + "_" + parts[1] + "_" + parts[2]);

                ObjectInputStream ois = null;
                try
                {
                    ois = openCacheStream(file);

                    ArrayList cachedQuestions = (ArrayList) ois.readObject();
                    int totalQuestions = ois.readInt();
                    // These two strings are the ones saveToCache wrote as title and extra, in that
                    // order.
                    String createdDate = (String) ois.readObject();
                    String subjectName = (String) ois.readObject();

                    ExamRecord record = new ExamRecord();
                    record.subject = subjectName;
                    record.finishType = 0;
                    record.setCreatedDate(createdDate);
                    record.setTitle(parts[0]);
                    record.questionCount = totalQuestions;
                    record.questionList = cachedQuestions;
                    record.createTime = parts[2];
                    record.paperId = parts[1];

                    records.add(record);
                } catch (Exception e)
                {
                    // A failure on one file skips only that file, and the loop moves on to the
                    // next.
                    e.printStackTrace();
                } finally
                {
                    if (ois != null)
                    {
                        try { ois.close(); } catch (IOException ignored) { }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return records;
    }

    private static ObjectInputStream openCacheStream(File file) throws IOException
    {
        return new ObjectInputStream(new FileInputStream(file))
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                // Any class other than ArrayList, String, QuestionItem or ChoiceOption fails with
                // InvalidClassException, so a list of another List type is not loaded.
                if (!name.equals(ArrayList.class.getName())
                        && !name.equals(String.class.getName())
                        && !name.equals(QuestionItem.class.getName())
                        && !name.equals(ChoiceOption.class.getName()))
                {
                    throw new InvalidClassException(name, "unexpected class in cache file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public void deleteFromCache(String subjectId, String courseId, String paperType, String paperId)
    {
        String path = context.getExternalCacheDir().getAbsolutePath() + "_chinaacc_temp";

        // The directory uses the subjectId argument and this object's courseId field; the file
        // name starts with the courseId argument, then paperType and paperId.
        File file = new File(path + "/" + "_" + subjectId + "/" + "_" + this.courseId + "/" + courseId + "_" + paperType + "_" + paperId);
        if (file.exists())
        {
            file.delete();
        }
    }
}
