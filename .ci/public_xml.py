#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml (every id of R.java) and public.xml, which pins each
resource that res/ defines to the value R.java gives it, so aapt's table and R.java agree.
Run from the project's root after adding a resource."""
import glob, os, re

R = "src/main/java/com/landanor/dakashuo/R.java"
RES = "src/main/res"
TYPES = ["anim", "attr", "color", "dimen", "drawable", "id", "layout", "string", "style"]

values, cls = {}, None
for line in open(R, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        cls = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and cls in TYPES:
        values[(cls, m.group(1))] = int(m.group(2))

defined, original = set(), {}
for path in glob.glob(RES + "/*/*"):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    if folder in ("drawable", "layout", "anim", "color"):
        defined.add((folder, os.path.splitext(os.path.basename(path))[0].split(".")[0]))
    elif folder == "values" and not path.endswith(("public.xml", "ids.xml")):
        text = open(path, encoding="utf-8").read()
        for tag, name in re.findall(r'<(\w+(?:-array)?)\s+name="([\w.]+)"', text):
            kind = {"declare-styleable": None, "string-array": "array", "integer": "integer",
                    "item": None}.get(tag, tag)
            if kind:
                defined.add((kind, name.replace(".", "_")))
                original[name.replace(".", "_")] = name
        for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
            defined.add((kind, name))

ids = sorted(n for (t, n) in values if t == "id")
with open(RES + "/values/ids.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('    <item type="id" name="%s" />\n' % n for n in ids)
    f.write("</resources>\n")

defined |= {("id", n) for n in ids}
with open(RES + "/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(values.items(), key=lambda kv: kv[1]):
        if (t, n) in defined:
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, original.get(n, n), v))
    f.write("</resources>\n")

for t, n in sorted(defined - set(values)):
    print("not in R.java, so not pinned: %s/%s" % (t, n))
