#!/usr/bin/env python3
"""Copies an AAR's res/ folder into a form that Debian's aapt reads (see README, "The build")."""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]

def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 31

os.makedirs(dst, exist_ok=True)
macros = {}
for root, _, files in os.walk(src):
    for f in files:
        if f.endswith(".xml") and os.path.basename(root).startswith("values"):
            text = open(os.path.join(root, f), encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()

for folder in sorted(os.listdir(src)):
    if too_new(folder):
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for f in os.listdir(os.path.join(src, folder)):
        s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
        if not f.endswith(".xml"):
            shutil.copyfile(s, d)
            continue
        text = open(s, encoding="utf-8").read()
        text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
        if folder.startswith("values"):
            text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item name="\1" type="id"/>', text)
            text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item name="\1" type="id"/>', text)
            text = re.sub(r"(<attr[^>]*name=\"android:[^\"]+\"[^>]*?)\s+format=\"[^\"]*\"", r"\1", text)
            text = re.sub(r"(<attr)\s+format=\"[^\"]*\"([^>]*name=\"android:)", r"\1\2", text)
            text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        if folder.startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        open(d, "w", encoding="utf-8").write(text)
